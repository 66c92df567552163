package com.garnovex.core.data;

/** Changes made since the transaction began: commit keeps them, rollback drops them. */
public interface Transaction {
    void commit();

    void rollback();
}
