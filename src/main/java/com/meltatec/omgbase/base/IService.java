package com.meltatec.omgbase.base;

/**
 * Marker supertype of every service interface that OMProvider registers.
 */
public interface IService {
}
