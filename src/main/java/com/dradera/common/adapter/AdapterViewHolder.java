package com.dradera.common.adapter;

/**
 * The row holder that {@link YunBaseAdapter#getNewHolder} returns: initHolder finds the row's
 * child views once, when the row is created; loadData fills them on every bind.
 */
public abstract class AdapterViewHolder<T> extends YunViewHolder<T> {
}
