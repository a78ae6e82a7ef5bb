/*
 * Marker bean with no fields of its own; it only extends UnProguard.
 */
package com.privavex.android.modules.user.entity;

import com.privavex.android.common.entity.base.UnProguard;

public class CollectBean extends UnProguard {
}
