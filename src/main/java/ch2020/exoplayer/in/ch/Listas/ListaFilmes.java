/*
 * Holds a film's catalogue fields as public strings, with no behaviour; each field is null until a
 * caller sets it.
 */
package ch2020.exoplayer.in.ch.Listas;

public class ListaFilmes {
    public String NomeFilme;
    public String imagem;
    public String Genero;
    public String tempo;
    public String anolancamento;
    public String direcao;
    public String Nacionalidade;
    public String Sinopse;
    public String trailer;
    public String titulo_original;
    public String print;
}
