/*
 * Declares an empty class with no members or behaviour.
 */
package com.example.penn.jz_core.command;

public class CommandFactory {
}
