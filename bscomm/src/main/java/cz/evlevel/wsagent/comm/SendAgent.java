/*
 * Loads a text file of tagged lines, joins its sections into one zero-terminated string plus a
 * header of lengths, a checksum and section offsets, and sends them to one mote as RadioClassAgent
 * packets. main checks the arguments, calls nacti_kod to fill the static fields, opens a MoteIF
 * connection and calls sendPart once, which sends the header. Each later packet is sent only from
 * messageReceived, after the mote replies with an ack whose first byte equals Comm.ACK_OK, so the
 * transfer moves one packet per ack. The process exits after the last data packet is acknowledged,
 * or on a send error.
 */
package cz.evlevel.wsagent.comm;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import net.tinyos.message.Message;
import net.tinyos.message.MessageListener;
import net.tinyos.message.MoteIF;
import net.tinyos.packet.BuildSource;
import net.tinyos.packet.PhoenixSource;
import net.tinyos.util.PrintStreamMessenger;

public class SendAgent implements MessageListener {
    
    private MoteIF moteIF;
    private int msg_len;
    private int can_run = 1;
    /**
     * Code bytes still to send; set to delka_kodu when the header goes out and lowered by 27 after
     * each data packet, so it can end below zero.
     */
    private int missing_len;
    
    private static String posilany_kod;
    private static int delka_kodu;
    private static int dest_addr;
    /**
     * Header packet: byte 0 is 0, then high/low byte pairs written by nacti_kod; entries 19 to 27
     * stay 0.
     */
    private static short hlavicka[] = new short[28];
    /**
     * Packet number, where 0 means the header and n means the n-th data packet; only
     * messageReceived advances it.
     */
    private static int counter = 0;
    
    public SendAgent(MoteIF moteIF) {
        this.moteIF = moteIF;
        // Each incoming ack triggers messageReceived, which sends the next packet.
        this.moteIF.registerListener(new RadioClassAck(), this);
    }
    
    public int min(int a, int b) {
        if (a < b)
            return a;
        return b;
    }
    
    public void sendPart() 
    {
        RadioClassAgent payload = new RadioClassAgent();
        
        try 
        {
            if(counter == 0)
            {
                // The header packet also resets the remaining count to the full code length.
                payload.set_msg(hlavicka);
                missing_len = delka_kodu;
                moteIF.send(dest_addr, payload);
            }
            else
            {
                // Reached on the ack that follows the last data packet, so success is reported
                // only after that packet was acknowledged.
                if(missing_len <= 0)
                {
                    System.out.println("----------------------------");
                    System.out.println("Agent sending was successful");
                    System.exit(0);
                }
                
                short tmp[] = new short[28];
                // Byte 0 carries the packet number, and bytes 1 to 27 carry code.
                tmp[0] = (short)counter;
                
                for (int i = 1; i < min(28,missing_len); i++)
                {   
                    // Packet n carries code characters from index (n-1)*27 onward. For example,
                    // with delka_kodu 30, packet 1 sends characters 0..26 (pos 1..27) and
                    // missing_len drops to 3. Packet 2 then sends characters 27..28 in bytes 1..2,
                    // because the loop stops at i < 3.
                    int pos = i + ((counter-1) * 27);
                    if(pos == delka_kodu)
                        tmp[i] = (short)0;
                    else
                        tmp[i] = (short)posilany_kod.charAt(pos-1);
                }
                
                missing_len -= 27;
                payload.set_msg(tmp);
                
                moteIF.send(dest_addr, payload);
            }
            
        } 
        catch (IOException exception) 
        {
            System.err.println("Exception thrown when sending packets. Exiting.");
            System.err.println(exception);
            System.exit(1);
        }        
    }
    
    public void messageReceived(int to, Message message) 
    {
        RadioClassAck msg = (RadioClassAck)message;
        short tmp[] = msg.get_msg();
        // Any other reply is ignored, so nothing is resent and the transfer stops advancing.
        if(tmp[0] == Comm.ACK_OK)
        {
            counter++;
            sendPart();
        }
    }
    
    private static void usage() {
        System.err.println("usage: TestSerial < file> <moteID> -comm <source>");
    }
    
    /**
     * The first character of each non-empty line picks a section, and the rest of the line is that
     * section's text. B, D and i lines are appended, while I, 1, 2 and 3 keep only their last
     * line. Lines starting with any other character are skipped.
     */
    private static void nacti_kod(BufferedReader br)
    {
        posilany_kod = "";
        String strB = "", strD = "", strI = "", stri = "", str1 = "", str2 = "", str3 = "";
        
        try
        {
            String strLine;
            while ((strLine = br.readLine()) != null)
            {
                if(strLine.isEmpty())
                    continue;
                if(strLine.charAt(0) == 'B')
                    strB = strB + strLine.substring(1);
                else if(strLine.charAt(0) == 'D')
                    strD = strD + strLine.substring(1);
                else if(strLine.charAt(0) == 'I')
                    strI = strLine.substring(1);
                else if(strLine.charAt(0) == 'i')
                    stri = stri + strLine.substring(1);
                else if(strLine.charAt(0) == '1')
                    str1 = strLine.substring(1);
                else if(strLine.charAt(0) == '2')
                    str2 = strLine.substring(1);
                else if(strLine.charAt(0) == '3')
                    str3 = strLine.substring(1);
            }
            
            System.out.println("Belief: " + strB);
            System.out.println("Desire: " + strD);
            System.out.println("Intention: " + strI);
            System.out.println("InputBase: " + stri);
            System.out.println("REG1: " + str1);
            System.out.println("REG2: " + str2);
            System.out.println("REG3: " + str3);
            
            // Sections are joined in the order D, I, B, i, 1, 2, 3, and the header offsets below
            // follow this order.
            posilany_kod = strD+strI+strB+stri+str1+str2+str3+"\0";
                
            int len;
            
            hlavicka[0] = 0;
            // The length is one more than the string, which already ends in a 0 character; for
            // example, a 300-character string gives len 301, stored as bytes 1 and 45.
            len = posilany_kod.length()+1;
            delka_kodu = len;
            hlavicka[1] = (short)(len / 256);
            hlavicka[2] = (short)(len % 256);
            int checksum = 0;
            // The checksum is the plain sum of character values, so the trailing 0 adds nothing.
            for(int i = 0; i < posilany_kod.length(); i++)
                checksum += posilany_kod.charAt(i);
            hlavicka[3] = (short)(checksum / 256);
            hlavicka[4] = (short)(checksum % 256);
            
            len = strD.length();
            hlavicka[5] = (short)(len / 256);
            hlavicka[6] = (short)(len % 256);
            
            len = 0;
            hlavicka[7] = (short)(len / 256);
            hlavicka[8] = (short)(len % 256);
            
            len = strD.length()+strI.length();
            hlavicka[9] = (short)(len / 256);
            hlavicka[10] = (short)(len % 256);
            
            len = strD.length()+strI.length()+strB.length();
            hlavicka[11] = (short)(len / 256);
            hlavicka[12] = (short)(len % 256);

            len = strD.length()+strI.length()+strB.length()+stri.length();
            hlavicka[13] = (short)(len / 256);
            hlavicka[14] = (short)(len % 256);
            
            len = strD.length()+strI.length()+strB.length()+stri.length()+str1.length();
            hlavicka[15] = (short)(len / 256);
            hlavicka[16] = (short)(len % 256);
            
            len = strD.length()+strI.length()+strB.length()+stri.length()+str1.length()+str2.length();
            hlavicka[17] = (short)(len / 256);
            hlavicka[18] = (short)(len % 256);
            
            System.out.println("posilany_kod: " + posilany_kod);
            System.out.println("checksum: " + checksum);
            
        }catch (Exception e){//Catch exception if any
            // Read errors are only printed, and the header keeps whatever was filled before the
            // failure.
            System.err.println("Error: " + e.getMessage());
        }
    }
    
    public static void main(String[] args) throws Exception {
        String source = null;
        
        // Expects exactly four arguments: the code file, the destination mote id, the literal
        // -comm and the packet source. With no arguments, no file is read and the default source
        // is used.
        if (args.length == 4) 
        {
            if (!args[2].equals("-comm"))
            {
                usage();
                System.exit(1);
            }
                        
            dest_addr = Integer.valueOf(args[1]);
            System.out.println("Cilova adresa: "+ dest_addr);
            
            FileInputStream fstream = new FileInputStream(args[0]);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            
            nacti_kod(br);
            
            in.close();
            
            source = args[3];
        }
        else if (args.length != 0) 
        {
            usage();
            System.exit(1);
        }
       
        PhoenixSource phoenix;

        if (source == null) {
            phoenix = BuildSource.makePhoenix(PrintStreamMessenger.err);
        }
        else {
            phoenix = BuildSource.makePhoenix(source, PrintStreamMessenger.err);
        }

        MoteIF mif = new MoteIF(phoenix);
        SendAgent serial = new SendAgent(mif);
        // Sends only the header; every later packet is driven by acks through messageReceived.
        serial.sendPart();
    }  
    
}
