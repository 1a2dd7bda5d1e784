/*
 * Holds a series' information fields as public strings, with no behaviour or defaults.
 */
package ch2020.exoplayer.in.ch.Listas;

public class ListaInfoSeries {
    public String anolancamento;
    public String direcao;
    public String Nacionalidade;
    public String Emissora;
    public String Sinopse;
    public String trailer;
    public String titulo_original;
}
