/*
 * Builds one RestTemplate lazily and shares it through a static field, then uses it in loadEntity
 * to GET or POST a URL and map the response to a given class. Subclasses supply the body converter
 * through createConverter, which is added after the form and string converters. Because the
 * template is static, the converter, the request factory choice and the timeout of whichever
 * instance first calls getRestTemplate apply to every later instance.
 * setUseSimpleHttpConnectionFactory only has an effect before that first call.
 */
package hu.sellavel.common.android.services;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public abstract class AbstractRestService {

	/**
	 * Volatile so that the reference assigned at the end of getRestTemplate is seen by other
	 * threads.
	 */
	private static volatile RestTemplate restTemplate = null;
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected RestTemplate getRestTemplate() {
		if (restTemplate == null) {
			// Built fully before it is published, so another thread never sees it half configured.
			RestTemplate template = new RestTemplate();
			
			List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
			FormHttpMessageConverter formConverter = new FormHttpMessageConverter();
			messageConverters.add(formConverter);
			messageConverters.add(new StringHttpMessageConverter());
			
			// Added last of the three, so RestTemplate consults the form and string converters
			// before it.
			HttpMessageConverter<?> converter = createConverter();
			
			messageConverters.add(converter);
			template.setMessageConverters(messageConverters);
			
			// When set, uses the JDK connection factory; otherwise uses the Apache HttpComponents
			// factory with the read timeout.
			if (useSimpleHttpConnectionFactory) {
				SimpleClientHttpRequestFactory factory = new SimpleClientHttpRequestFactory();
				template.setRequestFactory(factory);
			} else {
				HttpComponentsClientHttpRequestFactory factory = getHttpComponentsRequestFactory();
				template.setRequestFactory(factory);
			}
			restTemplate = template;
		}
		return restTemplate;
	}
	
	abstract protected HttpMessageConverter<?> createConverter();
	
	protected HttpComponentsClientHttpRequestFactory getHttpComponentsRequestFactory() {
		HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory();
		// Seconds become milliseconds, so the default 60 gives a 60000 ms read timeout.
		factory.setReadTimeout(this.getDefaultTimeoutSecs() * 1000);
		return factory;
	}

	protected boolean useSimpleHttpConnectionFactory = false;
	/**
	 * Default 60.
	 * 
	 * @return
	 */
	protected int getDefaultTimeoutSecs() {
		return 60;
	}
	public boolean isUseSimpleHttpConnectionFactory() {
		return useSimpleHttpConnectionFactory;
	}
	public void setUseSimpleHttpConnectionFactory(
			boolean useSimpleHttpConnectionFactory) {
		this.useSimpleHttpConnectionFactory = useSimpleHttpConnectionFactory;
	}
	
	protected  <T> HttpEntity<T> loadEntity(String url, MultiValueMap<String, String> params, Class<T> cls, HttpMethod method) {
		RestTemplate restTemplate = this.getRestTemplate();
		HttpEntity<T> result;
		// POST sends params as the request body. Any other method is sent as a GET, with the first
		// value of each param used as a named URI template variable.
		if (method == HttpMethod.POST) {
			result = restTemplate.postForEntity(url, params, cls);
		} else {
			result = restTemplate.getForEntity(url, cls, params.toSingleValueMap());
		}
		return result;
	}
	
}
