/*
 * Holds one crossword entry: its display name, two status texts, a path string, a size, a level,
 * and a comma-separated list of category numbers that decides which categories list it. All fields
 * are public; the no-argument constructor fills empty strings and zeros.
 */
package cl.jallelio.crucigramas;

public class SubCategoriesRecord {
	public String nombreCrucigrama;
	public String estadoAvances;
	public String estadoBoton;
	public String path;
	public int dim;
	public int level;
	/**
	 * Selection parses each entry with Integer.parseInt, so every entry must be a whole number.
	 */
	public String labels;
	
	
	public SubCategoriesRecord() {
		super();
		this.nombreCrucigrama = "";
		this.estadoAvances = "";
		this.estadoBoton = "";
		this.path = "";
		this.dim = 0;
		this.level = 0;
		this.labels= "";
	}
	

	public SubCategoriesRecord(String nombre, String estadoAvances,
			String estadoBoton, String path, int dim,int level, String labels) {
		super();
		this.nombreCrucigrama = nombre;
		this.estadoAvances = estadoAvances;
		this.estadoBoton = estadoBoton;
		this.path = path ;
		this.dim = dim;
		this.level = level;
		this.labels = labels;
	}


	/**
	 * Prints level under the name dificultad.
	 */
	@Override
	public String toString() {
		return "SubCategoriesRecord [nombreCrucigrama=" + nombreCrucigrama + ", estadoAvances="
				+ estadoAvances + ", estadoBoton=" + estadoBoton + ", path="
				+ path + ", dim=" + dim + ", dificultad=" + level + ", labels="
				+ labels + "]";
	}
	
}
