/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.elvatra.cst.app.activity.proleave.adapter;

public class ProleaveAdapter {
}
