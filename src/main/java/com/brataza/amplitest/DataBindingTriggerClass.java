package com.brataza.amplitest;

/* This class is only used to trigger Data binding build task. This will
 * generate the binding classes defined in the res/layout files.
 * */
public class DataBindingTriggerClass {
}
