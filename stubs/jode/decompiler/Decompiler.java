/*
 * Stand-in for the Jode decompiler's entry class, which no registry serves. JodePanel sets the
 * archive to read classes from and asks for the source of one class; the work is handed on to
 * CFR (org.benf:cfr).
 */
package jode.decompiler;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.benf.cfr.reader.api.CfrDriver;
import org.benf.cfr.reader.api.OutputSinkFactory;

public class Decompiler {
    private String classPath;

    public void setClassPath(String classPath) {
        this.classPath = classPath;
    }

    /**
     * Writes the Java source of the named class (dotted name) of the class path archive.
     */
    public void decompile(String className, final Writer writer) throws IOException {
        final IOException[] failure = new IOException[1];
        OutputSinkFactory sinks = new OutputSinkFactory() {
            public List<SinkClass> getSupportedSinks(SinkType type, Collection<SinkClass> available) {
                return Collections.singletonList(SinkClass.STRING);
            }

            public <T> Sink<T> getSink(final SinkType type, SinkClass sinkClass) {
                return new Sink<T>() {
                    public void write(T text) {
                        if (type != SinkType.JAVA && type != SinkType.EXCEPTION) {
                            return;
                        }
                        try {
                            writer.write(String.valueOf(text));
                        } catch (IOException e) {
                            failure[0] = e;
                        }
                    }
                };
            }
        };
        Map<String, String> options = new HashMap<String, String>();
        options.put("jarfilter", "^" + Pattern.quote(className) + "$");
        options.put("showversion", "false");
        CfrDriver driver = new CfrDriver.Builder().withOptions(options).withOutputSink(sinks).build();
        driver.analyse(Collections.singletonList(classPath));
        if (failure[0] != null) {
            throw failure[0];
        }
        writer.flush();
    }
}
