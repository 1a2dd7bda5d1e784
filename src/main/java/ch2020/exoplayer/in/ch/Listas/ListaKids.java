/*
 * Holds a kids title's fields as public strings, with no behaviour.
 */
package ch2020.exoplayer.in.ch.Listas;

public class ListaKids {
    public String NomeKids;
    public String imagem;
    public String Genero;
    public String tempo;
    public String print;
}
