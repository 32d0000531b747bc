/*
 * Declares an empty public class with no fields or methods.
 */
package io.ixnoren.ibd;

public class DataBindingTriggerClass {
}
