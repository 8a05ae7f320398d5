/*
 * Supplies a Simple XML converter to the shared template of AbstractRestService, optionally built
 * around a Serializer the caller passes in.
 */
package hu.sellavel.common.android.services;

import org.simpleframework.xml.Serializer;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.xml.SimpleXmlHttpMessageConverter;

public abstract class AbstractXmlRestService extends AbstractRestService {
	
	private Serializer customSerializer;

	public AbstractXmlRestService(Serializer serializer) {
		this.customSerializer = serializer;
	}
	
	public AbstractXmlRestService() {
		this(null);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	protected HttpMessageConverter<?> createConverter() {
		// A null serializer, as from the no-argument constructor, falls back to the converter's
		// own default serializer.
		return this.customSerializer == null ? new SimpleXmlHttpMessageConverter() : new SimpleXmlHttpMessageConverter(this.customSerializer);
	}
	
}
