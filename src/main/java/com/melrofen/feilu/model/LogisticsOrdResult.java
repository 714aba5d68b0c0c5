/*
 * Holds a list of LogisticsOrderVO records under one field named list.
 */
package com.melrofen.feilu.model;

import java.util.List;

public class LogisticsOrdResult {
    public List<LogisticsOrderVO> list;
}
