package cz.evlevel.wsagent.bscomm;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Socket BSComm slouží k odchytávání zpráv na portu, který byl zadán jako
 * argument při spouštění této aplikace (BSComm). Nastartuje server
 * a vrací Stringové zprávy převzaté z klientského připojení,
 * naopak také může odeslat klientskému připojení zprávu zpět a to ve stringové
 * reprezentaci.
 *
 */
public class BSServerSocket {

	/**
	 * Both fields hold the last accepted client; sendResponse answers on socket, so it must follow
	 * a Listen call that returned a message.
	 */
	private ServerSocket server = null;
	private Socket socket = null;

	//Stream pro příjem zpráv
	private ObjectInputStream objectInputStream;

	/**
	 * Konstruktor třídy BSServerSocket
	 * @param port Zadaný port na kterém má naslouchat.
	 * @throws IOException Zachycená chyba v připojení.
	 */
	public BSServerSocket(int port) throws IOException {
		server = new ServerSocket(port);
	}

	/**
	 * Metoda Listen sloužící k naslouchání klientského připojení.
	 * @return Vrátí Stringovou reprezentaci zprávy co byla zachycena.
	 */
        public String Listen() {
            String message = null;
            try {
                // Blocks until a client connects. One message is read per connection, and the
                // connection stays open for the reply.
                socket = server.accept();

                // Stream pro příjem dat
                objectInputStream = new ObjectInputStream(socket.getInputStream());
                // Přijímá jen řetězce, žádné jiné objekty
                objectInputStream.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.String;!*"));

                //Objekt s příchozí zprávou
                try {
                    // The filter refuses anything but a String by throwing an IOException. The
                    // handler below then closes the socket and null is returned.
                    message = (String) objectInputStream.readObject();
                } catch (ClassNotFoundException ex) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    if (socket != null) socket.close();
                } catch (IOException ex) {}
            }
            // null means nothing usable was read, and the caller skips this connection.
            return message;
        }

	/**
	 * Posílá stringovou zprávu (příkaz) naslouchajícímu klientovi
	 * @param message Stringová reprezentace příkazu či zprávy.
	 */
	public void sendResponse(String message) {
		// Call this once per accepted connection. It closes the input stream, the output stream
		// and the socket, so the next reply needs a new Listen.
		ObjectOutputStream objectOutputStream = null;
		try {
			objectOutputStream = new ObjectOutputStream(socket
					.getOutputStream());
			objectOutputStream.writeObject(message);

			//Vypne oba dva toky a samotný socket
			this.objectInputStream.close();
			objectOutputStream.close();
			this.socket.close();

		} catch (IOException ex) {
			try {
				this.socket.close();
			} catch (IOException e) {}
		}
	}
}
