/*
 * Declares four plain states: PENDING, RUNNING, FINISHED and HOLDING.
 */
package com.fenbevia.jsq.adapter;

public enum Status {
    PENDING, RUNNING, FINISHED, HOLDING
}
