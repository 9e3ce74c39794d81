/*
 * Declares an empty class with no fields or methods.
 */
package com.elvatra.cst.app.activity.Prosignin.adapter;

public class ProsigninAdapter {

}
