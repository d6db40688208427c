/*
 * Empty class with no fields or methods, and it extends no adapter type.
 */
package com.norvemex.purchase.adapter;

public class CommentAdapter {

}
