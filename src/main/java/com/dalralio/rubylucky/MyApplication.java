/*
 * An empty class with no members and no supertype besides Object.
 */
package com.dalralio.rubylucky;

public class MyApplication  {
}
