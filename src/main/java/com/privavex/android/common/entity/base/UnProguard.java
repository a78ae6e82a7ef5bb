package com.privavex.android.common.entity.base;

/**
 * The base class of the entities, which keeps them from obfuscation.
 */
public class UnProguard {
}
