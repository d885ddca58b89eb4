package edu.norrovo.consystlab.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class Persistent {
	public static boolean save(String fileName, Object o) {
		try (FileOutputStream fos = new FileOutputStream(fileName)) {
			return save(fos, o);
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean save(OutputStream os, Object o) {
		try {
			ObjectOutputStream oos = new ObjectOutputStream(os);
			oos.writeObject(o);
			// Closing the object stream also closes os, so callers cannot write to it afterwards.
			oos.close();
			return true;
		} catch (Exception e) {
			return false;
		}

	}

	public static Object load(String fileName) {
		try (FileInputStream fis = new FileInputStream(fileName)) {
			return load(fis);
		}catch(Exception e){
			return null;
		}
	}

	/**
	 * Any failure yields null, which cannot be told apart from a saved null object.
	 */
	public static Object load(InputStream is){
		try{
			ObjectInputStream ois = new ObjectInputStream(is);
			return ois.readObject();
		}catch(Exception e){
			return null;
		}
	}

}
