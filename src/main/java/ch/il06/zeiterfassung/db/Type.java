/*
 * Day categories that DbCallable.getType maps db labels onto.
 */
package ch.il06.zeiterfassung.db;

public enum Type {
    Krankheit, Ferien, SonstigeAbwesenheit, Feiertag, Ausbildung, Schule;

    @Override
    public String toString() {
        // Indexed by ordinal, so entries must match constant order.
        String [] retString = {"Krankheit","Ferien", "SonstigeAbwesenheit", "Feiertag", "Ausbildung", "Schule"};
        return retString[this.ordinal()];
    }
}
