/*
 * Keeps the four search criteria for the municipal notice board in static fields, set through
 * instance setters and read through static getters, so Municipio_Albo_Search can read them without
 * being handed an object.
 */
package com.minerex.is2_app.entity;

public class Ricerca_albo {

    /**
     * Shared by all instances: the last setter call wins, and a criterion never set stays null.
     */
    private static String mittente;
    private static String oggetto;
    private static String numero_atto;
    private static String tipo_atto;

    public static String getMittente() {
        return mittente;
    }

    public static String getOggetto() {
        return oggetto;
    }

    public static String getNumero_atto() {
        return numero_atto;
    }

    public static String getTipo_atto() {
        return tipo_atto;
    }

    public void setMittente(String mittente) {
        Ricerca_albo.mittente = mittente;
    }

    public void setOggetto(String oggetto) {
        Ricerca_albo.oggetto = oggetto;
    }

    public void setNumero_atto(String numero_atto) {
        Ricerca_albo.numero_atto = numero_atto;
    }

    public void setTipo_atto(String tipo_atto) {
        Ricerca_albo.tipo_atto = tipo_atto;
    }
}
