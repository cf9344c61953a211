/*
 * Encodes one object as JSON using the encoders collected in a DataEncoder. Each call builds a
 * fresh JsonValueWriter over the target Writer, adds the object, ends pending output and flushes.
 */
package app.map;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public class DataEncoderImpl implements com.google.firebase.encoders.DataEncoder {
	public final DataEncoder dataEncoder;

	public DataEncoderImpl(DataEncoder dataEncoder) {
		this.dataEncoder = dataEncoder;
	}

	public void encode(Object obj, Writer writer) throws IOException, EncodingException {
		JsonValueWriter jsonValueWriter = new JsonValueWriter(writer, dataEncoder.objectEncoders, dataEncoder.valueEncoders);
		jsonValueWriter.add(obj);
		jsonValueWriter.endPending();
		jsonValueWriter.jsonWriter.flush();
	}

	public String encode(Object obj) throws EncodingException {
		StringWriter writer = new StringWriter();
		try {
			encode(obj, writer);
		} catch (IOException ignored) {}

		return writer.toString();
	}
}
