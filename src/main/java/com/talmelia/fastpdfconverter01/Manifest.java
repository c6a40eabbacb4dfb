/*
 * Holds the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.talmelia.fastpdfconverter01;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.talmelia.fastpdfconverter01.permission.C2D_MESSAGE";
    }
}
