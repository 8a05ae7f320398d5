/*
 * Converts objects to and from JSON text with Jackson's ObjectMapper in two pairs of methods. One
 * pair uses a plain JsonFactory and sets a mapper as the stream codec by hand. The other uses
 * MappingJsonFactory, whose generators and parsers come with a mapper already attached. Every call
 * builds its own factory and mapper, so the methods share no state.
 */
package hu.sellavel.common.android.util;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.MappingJsonFactory;
import org.codehaus.jackson.map.ObjectMapper;

public class JSONUtils {

	public static String toJsonAsObject(Object object) throws JsonProcessingException, IOException {
		JsonFactory f = new JsonFactory();
		ObjectMapper mapper = new ObjectMapper();
		StringWriter sw = new StringWriter();
		try {
			// A generator from a bare JsonFactory has no codec, so writeObject can only serialize
			// an object once the mapper has been set as its codec.
			JsonGenerator g = f.createJsonGenerator(sw);
			g.setCodec( mapper );
	
			g.writeObject(object);
			
			return sw.toString();
		}
		finally {
			sw.close();
		}		
	}
	
	public static <T> T fromJsonAsObject(Class<T> klazz, String json) throws JsonParseException, IOException {
		JsonFactory f = new JsonFactory();
		ObjectMapper mapper = new ObjectMapper();
		
	    JsonParser jp = f.createJsonParser(json);
	    // Setting the mapper as the codec is what lets readValueAs bind the parsed JSON to klazz.
	    jp.setCodec(mapper);
	    return jp.readValueAs(klazz);
	}

	public static <T> T fromJsonMapping(Class<T> klazz, String json) throws JsonParseException, IOException {
        MappingJsonFactory jsonFactory = new MappingJsonFactory();
        
        JsonParser jsonParser = jsonFactory.createJsonParser(json);
        // No setCodec call is needed here because parsers from MappingJsonFactory already carry a
        // mapper as their codec.
        return jsonParser.readValueAs(klazz);
	}
	
	public static String toJsonMapping(Object object) throws JsonProcessingException, IOException {
		StringWriter sw = new StringWriter();
		
		ObjectMapper mapper = new ObjectMapper();
		MappingJsonFactory jsonFactory = new MappingJsonFactory();
		JsonGenerator jsonGenerator = jsonFactory.createJsonGenerator(sw);
		
		mapper.writeValue(jsonGenerator, object);
		// Closing a StringWriter has no effect, so its buffer can still be read afterwards.
		sw.close();
		return sw.getBuffer().toString();
	}	
	
}
