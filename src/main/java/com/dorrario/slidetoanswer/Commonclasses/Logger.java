/*
 * Writes messages to standard output behind a fixed prefix.
 */
package com.dorrario.slidetoanswer.Commonclasses;

public final class Logger {

    public static void log(String msg){
        System.out.println(">>>_"+msg);
    }

}
