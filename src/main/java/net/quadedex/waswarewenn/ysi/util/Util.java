/*
 * Holds shared constants: placeholder tokens, question download settings, numeric language codes
 * and preference keys. It also has two helpers, one to check for a connected network and one to
 * read the questions web service URL from resources. A standalone main tallies a million random 0
 * or 1 draws and prints both counts, using none of the other members.
 */
package net.quadedex.waswarewenn.ysi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Random;

import net.quadedex.waswarewenn.ysi.R;

public class Util {
	
	/**
	 * These tokens are wrapped in # marks, and nothing in this class substitutes them.
	 */
	public static final String PARAM_INIT = "#INIT#";
	public static final String PARAM_END = "#END#";
	public static final String PARAM_QUESTION_TYPE = "#QUESTIONTYPE#";
	public static final String PARAM_LANGUAGE = "#LANGUAGE#";
	
	public static final int QUESTION_TYPE = 1;
	public static final int NUM_QUESTION_TO_DOWNLOAD = 250;
	
	/*******************************
	 * 		IDIOMAS
	 *******************************
	 */
	public static final int ENGLISH = 2;
	public static final int GERMANY = 3;
	/**
	 * The six language codes use the values 1 to 6, one per language.
	 */
	public static final int SPAIN = 1;
	public static final int FRANCE = 5;
	public static final int ITALY = 4;
	public static final int PORTUGAL = 6;
	public static final int O = 0;
	public static final int J= 1;
	
	
	public static final String SHARED_PREFERENCES_FILE = "preferences";
	public static final String SHARED_PREFERENCES_KEY_LANGUAGE = "language";
	
	public static boolean internetConnectionAvailable(Context context){
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		// Returns true only if there is an active network and it reports as connected; with no
		// active network the info is null and the result is false.
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		else
			return false;
	}
	
	public static String getWsQuestions(Context context){
		// The URL comes from the ws_url string resource, so resource qualifiers can give it
		// different values.
		return context.getString(R.string.ws_url);
	}
	
	
    public static void main(String[] args) {
        
        int contadorDeCeros = 0;
        int contadorDeUnos = 0;
        Random random = new Random();
        
        // Realizar 1 millón de ensayos
        for (int i = 0; i < 1000000; i++) {
            // nextInt(2) yields only 0 or 1, so every draw lands in one of the two counters and
            // the counts add up to 1,000,000.
            int numeroGenerado = random.nextInt(2);

            if (numeroGenerado == 0) {
                contadorDeCeros++;
            } else if (numeroGenerado == 1) {
                contadorDeUnos++;
            }
        }

        // Imprimir el número de 0s y 1s generados
        System.out.println("Número de 0 generados: " + contadorDeCeros);
        // With an evenly spread generator, each count lands close to 500,000.
        System.out.println("Número de 1 generados: " + contadorDeUnos);
    }
}
