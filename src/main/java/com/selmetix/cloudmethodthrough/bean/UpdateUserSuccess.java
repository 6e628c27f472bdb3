/*
 * Declares an empty class with no fields, constructors or methods beyond Object's.
 */
package com.selmetix.cloudmethodthrough.bean;

public class UpdateUserSuccess {
}
