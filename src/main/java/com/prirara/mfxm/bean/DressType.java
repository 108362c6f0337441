/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.prirara.mfxm.bean;

public class DressType {

}
