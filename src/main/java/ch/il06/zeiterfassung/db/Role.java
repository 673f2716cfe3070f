/*
 * Three user roles; a new User starts as Apprentice.
 */
package ch.il06.zeiterfassung.db;

public enum Role{
    Apprentice, Master, Instructor
}
