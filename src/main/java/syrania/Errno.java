/*
 * Integer status codes where zero means success and each negative value names a failure stage.
 */
package syrania;

public final class Errno {

    private Errno(){}

    public static final int OK = 0;

    public static final int CONTEXT_IS_NULL = - 1;

    public static final int LOAD_LIBRARY_FAILED = -2;

    public static final int INIT_LIBRARY_FAILED = -3;
}
