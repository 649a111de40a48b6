package tw.ralvaza.bxl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name, formed from this package name plus C2D_MESSAGE.
         */
        public static final String C2D_MESSAGE="tw.ralvaza.bxl.permission.C2D_MESSAGE";
    }
}
