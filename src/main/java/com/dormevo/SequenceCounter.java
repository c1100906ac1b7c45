package com.dormevo;

public interface SequenceCounter {
    Long next();
}
