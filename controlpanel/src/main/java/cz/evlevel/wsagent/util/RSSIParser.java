package cz.evlevel.wsagent.util;

import cz.evlevel.wsagent.entity.Message;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reprezentuje nastroj pro spravu mereni
 * sily signalu sousednich bezdratovych
 * jednotek ze signalizacnich zprav
 * 
 */
public class RSSIParser {
    
  /**
   * Matches tokens such as "(NB,12,200)": tag, destination address, raw strength. The pattern
   * admits spaces, but Integer.valueOf rejects them, so values must have spaces removed before
   * parsing, as getCommonRssiDates does.
   */
  private static final String RSSI_PATTERN = "\\(NB,[0-9 ]+,[0-9 ]+\\)";
  /**
   * Matches "(M,src,dst,strength)"; field 0 of the split is the tag, so the fields below start at
   * 1.
   */
  private static final String RSSI_PATTERN_FOR_TRACES = "\\(M,[0-9 ]+,[0-9 ]+,[0-9 ]+\\)";
  private static final int SOURCE_ADDRESS_FIELD_FOR_TRACES = 1;
  private static final int DEST_ADDRESS_FIELD_FOR_TRACES = 2;
  private static final int SIGNAL_STRENGTH_FIELD_FOR_TRACES = 3;
  private static final String RSSI_DIVIDER = ",";
  private static final int DEST_ADDRESS_FIELD = 1;
  private static final int SIGNAL_STRENGTH_FIELD = 2;
  /**
   * Cuts the closing parenthesis off the last field.
   */
  private static final String END_OF_PATTERN = "\\)";
  /**
   * Raw strengths range 0 to 255 and are scaled to percent.
   */
  private static final int MAX_RSSI_VALUE = 255;
  /**
   * Used doubled: a message more than 4000 ms after the current record's start opens a new record.
   */
  private static final int MILI_SECONDS_INTERVAL = 2000; //2 s
  
  
  /**Provede parsovani ziskane zpravy pro ziskani hodnoty
   *sily signalu sousedicih bezdratovych jednotek
   * 
   * @param currMessage protokolova zprava od bezdratove jednotky
   * @return List<RSSIObject> seznam namerenych hodnot sily signalu sousedu
   */ 
  public List<RSSIObject> getRSSI(Message currMessage){
        
        // The source address is always the sending mote's, so the message's value and mote must
        // both be non-null.
        List<RSSIObject> rssiObjectList = new ArrayList<RSSIObject>();
        RSSIObject rssiObject;
        
        Pattern pattern = Pattern.compile(RSSI_PATTERN);
        Matcher m = pattern.matcher(currMessage.getValue());
       
        while (m.find()) {          
            String[] values=m.group().split(RSSI_DIVIDER);// rozseka na pole retezce podle oddelovace (v tomto pripade ,)
            String destAddress = values[DEST_ADDRESS_FIELD];
            // "200)" splits to ["200"], leaving the number in element 0.
            String [] rssi=values[SIGNAL_STRENGTH_FIELD].split(END_OF_PATTERN);//na konci muze byt ) kterou je treba odriznout
                        
            rssiObject=new RSSIObject();
            rssiObject.setSourceAddress(currMessage.getMote().getAddress());
            rssiObject.setDestAddress(destAddress);
            // A raw 200 becomes 78 percent.
            rssiObject.setStrength(this.getPercentageRSSI(Integer.valueOf(rssi[0])));
            rssiObjectList.add(rssiObject);
        }

        return rssiObjectList;
    }
  
  /**Provede parsovani ziskane zpravy pro ziskani hodnoty
   *sily signalu pri prenosu zpravy v architecture rest okruzi.
   * 
   * @param currMessage protokolova zprava od bezdratove jednotky
   * @return List<RSSIObject> seznam namerenych hodnot sily signalu sousedu
   */ 
  public List<RSSIObject> getRSSIForTraces(Message currMessage){
        
        List<RSSIObject> rssiObjectList = new ArrayList<RSSIObject>();
        RSSIObject rssiObject;
        
        Pattern pattern = Pattern.compile(RSSI_PATTERN_FOR_TRACES);
        Matcher m = pattern.matcher(currMessage.getValue());
       
        while (m.find()) {            
            String[] values=m.group().split(RSSI_DIVIDER);// rozseka na pole retezce podle oddelovace (v tomto pripade ,)
            String sourceAddress = values[SOURCE_ADDRESS_FIELD_FOR_TRACES];
            String destAddress = values[DEST_ADDRESS_FIELD_FOR_TRACES];
            String [] rssi=values[SIGNAL_STRENGTH_FIELD_FOR_TRACES].split(END_OF_PATTERN);//na konci muze byt ) kterou je treba odriznout
                        
            rssiObject=new RSSIObject();
            rssiObject.setSourceAddress(sourceAddress);
            rssiObject.setDestAddress(destAddress);
            rssiObject.setStrength(this.getPercentageRSSI(Integer.valueOf(rssi[0])));
            rssiObjectList.add(rssiObject);            
        }
             
        return rssiObjectList;
    }

  
  
  /**Provede prepocet hodnoty sily signalu v rozmezi 0 - 255 na zaklade pomeru do cilove 
   * procentualni hodnoty
   * 
   * @param givenValue prijata hodnota ze zpravy
   * @return int cilova procentualni hodnota
   */    
    public int getPercentageRSSI(int givenValue)
    {
        // Integer division truncates: 255 gives 100, 128 gives 50, 1 gives 0. Values above 255
        // give more than 100; nothing clamps them.
        return (givenValue * 100) / MAX_RSSI_VALUE ;
    }
    
    /**Provede urceni stavu topologie po intervalech, kdy pro kazdy interval
     * vybere spolecne spojeni z mnoziny vsech spojeni za interval
     * @param allRecords mnozina zprav za intervat
     * @return seznam objektu RSSIRecord, jeden za kazdy interval
     */
    public List getCommonRssiDates(List allRecords)
    {      
        RSSIRecord record = null;
        List rssiObjectList = null;
        List rssiRecordList = new ArrayList<RSSIRecord>();
        // Starting at the epoch makes the first matching message always open a record, so record
        // is never null in the else branch.
        Date lastDate = new Date(0);
        int lastId = 0;
        
        Pattern pattern = Pattern.compile(RSSI_PATTERN);
        
        //projdu vsechny zaznamy z daneho mereni
        for(int i = 0; i < allRecords.size(); i++)
        {
            Message message = (Message)allRecords.get(i);
            if ((message == null) || (message.getValue() == null)) continue;
                String mess = message.getValue();
                //nahradim mezery pro pozdejsi parsovani
                message.setValue(mess.replaceAll(" ","")); 
                Matcher m = pattern.matcher(message.getValue());
                
                if(m.find())
                {
                    //pokud splnuju podminku ze mam vytvorit novy objekt                    
                    if(message.getDate().getTime() > (lastDate.getTime() + (MILI_SECONDS_INTERVAL * 2)))
                    {
                        record = new RSSIRecord();
                        record.setDate(message.getDate());
                        // Record ids run 0, 1, 2 in creation order.
                        record.setId(lastId);
                        rssiObjectList = getRSSI(message);
                        record.setRssiObjectList(rssiObjectList);
                        rssiRecordList.add(record);
                        ++lastId;
                        lastDate = message.getDate();                        
                    }
                    //pokud ne spis updatuju existujici
                    else
                    {
                        List newObjects = this.getRSSI(message);
                        // rssiObjectList is the same list the current record holds, so the merge
                        // updates that record in place.
                        rssiObjectList = checkOccurenceInOldList(newObjects, rssiObjectList);
                        record.setRssiObjectList(rssiObjectList);
                    }
                }
            
        }
        
        return rssiRecordList;
    }
    
    
    /**Provede urceni stavu topologie za jeden interval kdy vybere spolecne
     * spojeni z mnoziny vsech spojeni za interval
     * @param allRecords mnozina zprav za intervat
     * @return RSSIRecord objekt RSSI spojeni za jeden interval
     */
    public RSSIRecord getCommonRssiDatesForTraces(List allRecords)
    {
        // If no new matching message is found, the record keeps id -1 and a null date and list.
        int lastId = -1;
        
        Pattern pattern = Pattern.compile(RSSI_PATTERN_FOR_TRACES);
        List rssiObjectList = null;
        List newObjects = null;
        RSSIRecord record = new RSSIRecord();
        record.setId(lastId);
        
        // From here lastId counts matched messages; the record ends with id count-1 and the date
        // of the last match.
        lastId = 0;
        
        //projdu vsechny zaznamy z daneho mereni
        for(int i = 0; i < allRecords.size(); i++)
        {
            Message message = (Message)allRecords.get(i);
            if ((message == null) || (message.getValue() == null)) continue;
                //zpracovavam pouze nove zpravy
                if (!message.isIsNew())continue;
                String mess = message.getValue();
                //nahradim mezery pro pozdejsi parsovani
                message.setValue(mess.replaceAll(" ","")); 
                Matcher m = pattern.matcher(message.getValue());
                
                if(m.find())
                {
                        record.setDate(message.getDate());
                        record.setId(lastId);
                        if(lastId == 0)
                        {
                            // On the first match the list is passed as both arguments. Every entry
                            // then matches itself and keeps its strength, and nothing is appended.
                            rssiObjectList = getRSSIForTraces(message);
                            newObjects = rssiObjectList;
                        }
                        else
                             newObjects = this.getRSSIForTraces(message);
                        //potrebuju kontrolovat jestli se mi nechodi zdroj, cil a opacny smer v jedne topologii
                        //najdu jestli uz take spojeni ve stare seznamu neexistuje
                        rssiObjectList = this.checkOccurenceInOldList(newObjects, rssiObjectList);
                        record.setRssiObjectList(rssiObjectList);
                        ++lastId;                        
                }
                
        }
        
        return record;
    }
    
    /**Provede kontrolu jestli se mi uz potencionalni nove spojeni nevyskytuje ve stavajici topologii
     * a pokud ne tak ho prida. Pokud ano (i v opacnem smeru), jen zprumeruje jeho hodnotu
     * 
     * @param newObjectList nove namerena spojeni
     * @param oldObjectList stavajici spojeni topologie
     * @return aktualizovany seznam stavajicich spojeni
     */    
    private List checkOccurenceInOldList(List newObjectList, List oldObjectList){
        
        // New links are collected and appended after the scan, so they are not compared with other
        // entries of the same batch. oldObjectList must be non-null and mutable; it is changed in
        // place and returned.
        List newObjectsToAdd = new ArrayList<RSSIObject>();
        
        for(Iterator newIter = newObjectList.iterator();newIter.hasNext();){
            // i tracks oldObject's position for the set calls.
            int i = 0;
            RSSIObject newObject = (RSSIObject)newIter.next();
            boolean isFound = false;
            
            for(Iterator oldIter = oldObjectList.iterator();oldIter.hasNext();){
                RSSIObject oldObject = (RSSIObject)oldIter.next();
                if((newObject.getSourceAddress().compareTo(oldObject.getDestAddress()) == 0) 
                        && (newObject.getDestAddress().compareTo(oldObject.getSourceAddress()) == 0))
                {
                    // Integer mean: 60 and 75 give 67. Repeated merges weigh later readings more:
                    // 40, then 60, then 80 gives 50, then 65.
                    int newStrength =  (newObject.getStrength() + oldObject.getStrength())/2;
                    oldObject.setStrength(newStrength);
                    oldObjectList.set(i, oldObject);
                    isFound = true;
                }
                else if((newObject.getSourceAddress().compareTo(oldObject.getSourceAddress()) == 0)
                       && newObject.getDestAddress().compareTo(oldObject.getDestAddress()) == 0)
                {
                    int newStrength =  (newObject.getStrength() + oldObject.getStrength())/2;
                    oldObject.setStrength(newStrength);
                    oldObjectList.set(i, oldObject);
                    isFound = true;
                }
                ++i;
            }
            //pokud se v seznamu vubec nevyskytuje tak ho pridam k pridavani
            if(!isFound){
                newObjectsToAdd.add(newObject);
            }   
            
        }
        //pridam vsechna nove nalezena spojeni
        oldObjectList.addAll(newObjectsToAdd);
        return oldObjectList;
        
    }

}
