package com.meltatec.omgbase.utils.compress;

/**
 * Decides per file whether {@link Luban} compresses it; a file it rejects is handed back as it is.
 */
public interface CompressionPredicate {

    /**
     * @param path absolute path of the source file
     * @return true to compress the file
     */
    boolean apply(String path);
}
