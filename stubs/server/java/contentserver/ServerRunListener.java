package contentserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Starts ContentServer, the stand-in for the app's content servers, in a JVM of its own before the
 * first test of a surefire run (registered as surefire's "listener" in pom.xml), waits until it
 * listens, its certificate made, and stops it after the last test. Its request log goes to
 * server.log beside the trust store.
 */
public class ServerRunListener extends RunListener {

    Process server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        Path trust = ContentServer.trustStore();
        Files.createDirectories(trust.getParent());
        Path log = trust.getParent().resolve("server.log");
        Files.deleteIfExists(log);
        String classes = new File(ContentServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dcontentserver.exitOnEof=true",
                "-Dcontentserver.data=" + System.getProperty("contentserver.data", "stubs/server/data"),
                "-Djdk.net.hosts.file=" + ContentServer.hostsFile(),
                "-Djavax.net.ssl.trustStore=" + trust,
                "-cp", classes, ContentServer.class.getName())
                .redirectErrorStream(true).redirectOutput(log.toFile()).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long deadline = System.currentTimeMillis() + 1000L * (Long.getLong("contentserver.wait", 300) + 60);
        while (true) {
            String out = Files.exists(log) ? new String(Files.readAllBytes(log), StandardCharsets.UTF_8) : "";
            if (out.contains(ContentServer.READY)) return;
            if (!server.isAlive() || System.currentTimeMillis() > deadline) {
                server.destroy();
                throw new IOException("content server did not start: " + out);
            }
            Thread.sleep(100);
        }
    }

    @Override
    public void testRunFinished(Result result) throws Exception {
        if (server != null) {
            server.getOutputStream().close();
            server.destroy();
            server.waitFor();
        }
    }
}
