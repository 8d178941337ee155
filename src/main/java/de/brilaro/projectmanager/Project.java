/*
 * Declares an empty class with no fields or methods.
 */
package de.brilaro.projectmanager;

public class Project {
}
