/*
 * Declares an empty generic class, TableAdapter, parameterized by element type T.
 */
package pers.dpal.common.widget.easytable

class TableAdapter<T>
