package com.garnovex.core.data;

/** A store whose changes can be grouped in a transaction. */
public interface Transactional {
    Transaction transaction();
}
