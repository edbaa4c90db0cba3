/*
 * Callback contract that returns a LocalDate when asked for one.
 */
package com.fenbevia.jsq.concrete.analyze.daily;

import org.threeten.bp.LocalDate;

public interface OnFetchDateListener {
    LocalDate fetchDate();
}
