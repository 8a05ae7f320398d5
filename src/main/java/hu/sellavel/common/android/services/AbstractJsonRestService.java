/*
 * Supplies a Jackson JSON converter to the shared REST template of AbstractRestService, which
 * calls createConverter once, when it first builds that template.
 */
package hu.sellavel.common.android.services;

import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

/**
 * REST service base class using a Jackson JSON converter.
 */
public abstract class AbstractJsonRestService extends AbstractRestService {
	
	@SuppressWarnings("rawtypes")
	@Override
	protected HttpMessageConverter<?> createConverter() {
		// Default ObjectMapper settings apply to every JSON body read or written.
		ObjectMapper jsonMapper = new ObjectMapper();
		MappingJacksonHttpMessageConverter converter = new MappingJacksonHttpMessageConverter();
		converter.setObjectMapper(jsonMapper);
		return converter;
	}
	
}
