/*
 * Holds three public String fields, DiaNumero, MesNumero and Titulo, with no behaviour.
 */
package ch2020.exoplayer.in.ch.Listas;

public class ListaEPG {
    public String DiaNumero;
    public String MesNumero;
    public String Titulo;

}
