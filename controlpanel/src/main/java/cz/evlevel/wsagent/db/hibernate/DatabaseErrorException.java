package cz.evlevel.wsagent.db.hibernate;

/**
 * This class represents a database exception
 * 
 */
public class DatabaseErrorException extends Exception{

}
