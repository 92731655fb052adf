package com.torvanix.b.a;

import com.torvanix.core.common.BaseAdAdapter;

/**
 * The adapter base that the splash adapters extend.
 */
public abstract class c extends BaseAdAdapter {
}
