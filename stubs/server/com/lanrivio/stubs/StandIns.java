/*
 * Stand-in, not the product: starts this machine's replacements for the app's servers (see
 * README, "Stand-ins"). Arguments: the TLS key store (PKCS12, password changeit), the log file and
 * the loopback address to bind.
 */
package com.lanrivio.stubs;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class StandIns {

    private static PrintWriter log;

    public static void main(String[] args) throws Exception {
        log = new PrintWriter(new FileWriter(args[1]), true);
        ApiStandIn api = new ApiStandIn(args[0], args[2]);
        api.start();
        new RealtimeStandIn(args[0], args[2], new SimulatedHubs(api)).start();
        new HubLocalStandIn(args[2]).start();
        log("stand-ins ready");
    }

    /** One line to the log file; the cloud API stand-in writes the SMS codes it would send here. */
    public static synchronized void log(String line) {
        System.out.println("[stand-in] " + line);
        log.println(line);
    }

    static void check(boolean ok, String what) throws IOException {
        if (!ok) throw new IOException(what);
    }
}
