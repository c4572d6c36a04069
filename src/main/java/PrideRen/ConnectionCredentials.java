/*
 * Fills a connection's credential settings from job properties along one of four paths: EC2 role
 * credentials, SSO with a SAML assertion, role or MFA temporary credentials, or the static access
 * and secret keys alone. The three fetch methods cache temporary credentials in the job under the
 * underscore-prefixed keys together with their expiry, and credentialsExpiring decides whether a
 * step must run again to refresh that cache. Each fetch method then copies the cached key, secret
 * and session token onto the connection.
 */
package PrideRen;

/**
 * Common code to configure connection credentials.
 */
public class ConnectionCredentials {
	/**
	 * Each name here whose job value is non-empty is copied under the same name onto the
	 * connection before any path is chosen.
	 */
	private static final String[] propertyNames = { "AccessKey", "SecretKey", "Region", "RoleARN", "MfaSerialNumber", "MfaToken", "TemporaryTokenDuration", "UseEC2Roles", "PageSize", "Timeout", "Location"};
	public static final String accessKeyKey = "_accesskey";
	public static final String secretKeyKey = "_secretkey";
	public static final String sessionTokenKey = "_sessiontoken";
	public static final String expiresKey = "_expires";
	/**
	 * Only fetchEc2Credentials synchronizes on this object; the role and SSO fetches refresh
	 * without it.
	 */
	static Object lock = new Object();  // used as a lock for loading EC2 credentials
	
	/**
	 * The path is chosen in order: UseEC2Roles wins and needs no keys; otherwise AccessKey and
	 * SecretKey are required, a non-empty SSOProperties needs RoleARN and PrincipalARN, and role
	 * or MFA credentials are fetched when RoleARN is set or both MfaSerialNumber and MfaToken are.
	 * MfaSerialNumber alone, without MfaToken or RoleARN, leaves just the static keys.
	 */
	public static void resolveCredentials(StepContext context, ColumnInfo connection, JobContext job) throws SchemaException {
		ConnectionSettings.apply(connection, job);

		for (String property : propertyNames) {
			copyProperty(job, connection, property);
		}

        // EC2 Roles, if applicable
        if(job.getBoolean("UseEC2Roles", false)) {
        	connection.set("Ec2Credentials", "true");
        	fetchEc2Credentials(context, job, connection);
        } else {

			// AccessKey
			if (FileUtil.isNullOrEmpty(job.getProperty("AccessKey"))) {
				throw ErrorFactory.create("Connection Exception",
						"An Access Key must be specified.", new Object[0]);
			}
			connection.set("AccessKey", job.getProperty("AccessKey"));
	
			// SecretKey
			if (FileUtil.isNullOrEmpty(job.getProperty("SecretKey"))) {
				throw ErrorFactory.create("Connection Exception",
						"A Secret Key must be specified.", new Object[0]);
			}
			connection.set("SecretKey", job.getProperty("SecretKey"));
	
			// MfaSerial
			if (!FileUtil.isNullOrEmpty(job.getProperty("MfaSerialNumber"))) {
				connection.set("MfaSerial", job.getProperty("MfaSerialNumber"));
			}
	
			// MfaToken
			if (!FileUtil.isNullOrEmpty(job.getProperty("MfaToken"))) {
				connection.set("MfaToken", job.getProperty("MfaToken"));
			}
	
			// Duration
			if (!FileUtil.isNullOrEmpty(job.getProperty("TemporaryTokenDuration"))) {
				connection.set("Duration", job.getProperty("TemporaryTokenDuration"));
			}
	
			// Role Arn
			if (!FileUtil.isNullOrEmpty(job.getProperty("SSOProperties"))) {
				if (FileUtil.isNullOrEmpty(job.getProperty("RoleARN"))) {
					throw ErrorFactory.create("",
							"Please enter RoleArn in order to complete the SSO login.",
							new Object[0]);
				}
				if (FileUtil.isNullOrEmpty(job.getProperty("PrincipalARN"))) {
					throw ErrorFactory.create("",
							"Please enter PrincipalArn in order to complete the SSO login.",
							new Object[0]);
				}
				connection.set("RoleArn", job.getProperty("RoleARN"));
				connection.set("TemporaryCredentials", "true");
	
				// SSO
				fetchSsoCredentials(context, job, connection);
			} else if (!FileUtil.isNullOrEmpty(job.getProperty("RoleARN")) || (!FileUtil.isNullOrEmpty(job.getProperty("MfaSerialNumber")) && !FileUtil.isNullOrEmpty(job.getProperty("MfaToken")))) {
				// On the MFA-only path RoleARN is empty here, so RoleArn gets that empty value and
				// fetchRoleCredentials picks the session token step.
				connection.set("RoleArn", job.getProperty("RoleARN"));
				connection.set("TemporaryCredentials", "true");
	
				// Role Arn and MFA
				fetchRoleCredentials(context, job, connection);
			}
        }
	}

	private static void copyProperty(PropertySource job, ColumnInfo connection, String property) throws SchemaException {
		copyPropertyAs(job, connection, property, property);
	}

	/**
	 * A null or empty job value leaves the connection setting as it was rather than clearing it.
	 */
	private static void copyPropertyAs(PropertySource job, ColumnInfo connection, String property, String connectionProperty) throws SchemaException {
		if (!FileUtil.isNullOrEmpty(job.getProperty(property))) {
			connection.set(connectionProperty, job.getProperty(property));
		}
	}

	private static void fetchEc2Credentials(StepContext context, JobContext job, ColumnInfo connection) throws SchemaException {
		// Request new credentials only when the cached ones are missing or about to expire
        if (credentialsExpiring(job)) {
			// The expiry is checked again after taking the lock, so a thread that waited while
			// another refreshed reuses the new cache instead of running the step a second time.
			synchronized (lock) {
				if (credentialsExpiring(job)) {	// In case credentials had been refreshed when acquiring the lock
					// Disable httpkeepalive for acquiring EC2 role credentials.
					String useHttpKeepAlive = connection.get("usehttpkeepalive");
					// Keep-alive is forced off for the step and restored only if it had a
					// non-empty value before; otherwise it stays "false" afterwards.
					connection.set("usehttpkeepalive", "false");
					ColumnInfo[] ret = context.runStep(new Ec2CredentialsStep(), connection);
					if(!FileUtil.isNullOrEmpty(useHttpKeepAlive))
						connection.set("usehttpkeepalive", useHttpKeepAlive);

					// Success needs at least one row with a non-empty token; otherwise nothing is
					// cached and the error leaves the lock.
					if (ret.length > 0 && !FileUtil.isNullOrEmpty(ret[0].get("token"))){
						job.setProperty(accessKeyKey, ret[0].get("accesskeyid"));
						job.setProperty(secretKeyKey, ret[0].get("secretaccesskey"));
						job.setProperty(sessionTokenKey, ret[0].get("token"));
						job.setProperty(expiresKey, ret[0].get("expiration"));
					} else {
						throw ErrorFactory.create("500", Messages.get("Unable to get Amazon EC2 credentials. Please make sure a Role is configured."), new Object[0]);
					}
				}

			}
		}

		// These reads come from the job cache, whether it was just refreshed or still valid.
		connection.set("AccessKey", job.getProperty(accessKeyKey));
		connection.set("SecretKey", job.getProperty(secretKeyKey));
		connection.set("SecurityToken", job.getProperty(sessionTokenKey));
	}
	
	public static void fetchRoleCredentials(StepContext context, JobContext job, ColumnInfo connection) throws SchemaException {
		// Request new credentials only when the cached ones are missing or about to expire
		boolean credentialsExpiring = credentialsExpiring(job);

		// SessionTokenStep is the default; a non-empty RoleARN swaps in AssumeRoleStep.
		StepInterface getRoleStep = new SessionTokenStep();
		// Use the role step when a role ARN is configured
		if (!FileUtil.isNullOrEmpty(job.getProperty("RoleARN"))) {
			getRoleStep = new AssumeRoleStep();
		}

		if (credentialsExpiring) {
			// With a cached access key and an MFA token configured, an expiring cache raises an
			// error asking for a new token instead of refreshing; a first fetch, with no cached
			// key, still runs the step.
			if (!FileUtil.isNullOrEmpty(job.getProperty(accessKeyKey)) && !FileUtil.isNullOrEmpty(job.getProperty("MfaToken"))) {
				throw ErrorFactory.create("500", Messages.get("Temporary credentials have expired. Please enter a new MFA token."), new Object[0]);
			}
			ColumnInfo[] ret = context.runStep(getRoleStep, connection);
			// Any returned row counts as success here, with no token check as on the EC2 path; the
			// session token comes from the "sessiontoken" column rather than "token".
			if(ret.length > 0){
				job.setProperty(accessKeyKey, ret[0].get("accesskeyid"));
				job.setProperty(secretKeyKey, ret[0].get("secretaccesskey"));
				job.setProperty(sessionTokenKey, ret[0].get("sessiontoken"));
				job.setProperty(expiresKey, ret[0].get("expiration"));
			} else {
				throw ErrorFactory.create("500", Messages.get("Unable to retrieve temporary credentials with Role: [{0}]."), new Object[] {job.getProperty("RoleARN")});
			}
		}

		connection.set("AccessKey", job.getProperty(accessKeyKey));
		connection.set("SecretKey", job.getProperty(secretKeyKey));
		connection.set("SecurityToken", job.getProperty(sessionTokenKey));
	}

	private static void fetchSsoCredentials(StepContext context, JobContext job, ColumnInfo connection) throws SchemaException {
		// Request new credentials only when the cached ones are missing or about to expire
		if (credentialsExpiring(job)) {
			// SSOProperties is read from the connection, not the job, and its pairs are set on the
			// connection before the login step runs.
			applySettings(connection.get("SSOProperties"), connection);

			// Authenticate
			ColumnInfo[] ret = context.runStep(new SsoLoginStep(), connection);
			if (ret.length == 0) {
				throw ErrorFactory.create("500", Messages.get("Unable to retrieve temporary credentials with Role: [{0}]."), new Object[] {job.getProperty("RoleARN")});
			}

			// The assertion from the login step reaches SamlRoleStep through the connection, so
			// the two steps must run in this order.
			connection.set("SamlAssertion", ret[0].get("SamlAssertion"));

			// Request role
			ret = context.runStep(new SamlRoleStep(), connection);
			if(ret.length > 0){
				job.setProperty(accessKeyKey, ret[0].get("accesskeyid"));
				job.setProperty(secretKeyKey, ret[0].get("secretaccesskey"));
				job.setProperty(sessionTokenKey, ret[0].get("sessiontoken"));
				job.setProperty(expiresKey, ret[0].get("expiration"));
			} else {
				throw ErrorFactory.create("500", Messages.get("Unable to retrieve temporary credentials with Role: [{0}]."), new Object[] {job.getProperty("RoleARN")});
			}
		}

		connection.set("AccessKey", job.getProperty(accessKeyKey));
		connection.set("SecretKey", job.getProperty(secretKeyKey));
		connection.set("SecurityToken", job.getProperty(sessionTokenKey));
	}

	/**
	 * True when no expiry is cached, or when less than two minutes remain before it. 119 seconds
	 * count as expiring; 120 do not.
	 */
	private static boolean credentialsExpiring(JobContext job) throws SchemaException {
		boolean credentialsExpiring = false;
		
		// Credentials count as expiring when none are cached or less than 120 seconds remain before expiry
		if (!FileUtil.isNullOrEmpty(job.getProperty(expiresKey))) {
			DateTimeValue expires = DateTimeValue.parse(job.getProperty(expiresKey), "yyyy-MM-dd'T'HH:mm:ssZ");
			DateTimeValue now = DateTimeValue.now();
			// The gap is in milliseconds, and an expiry already past gives a negative gap that
			// also counts as expiring; for example, 90 seconds left gives 90000, below 120000.
			if (expires.getTime() - now.getTime() < 120 * 1000) {
				credentialsExpiring = true;
			}
		} else {
			credentialsExpiring = true;
		}
		
		return credentialsExpiring;
	}

	/**
	 * Settings are "name=value" pairs separated by ";", the name ending at the first "=". An empty
	 * pair or a null split result sets nothing.
	 */
	private static void applySettings(String settings, ColumnInfo connection) throws SchemaException {
		String[] props = FileUtil.splitTokens(settings, true, ";");

		if (props != null) {
			for (String property : props) {
				// The limit of 2 keeps any later "=" in the value, so "a = 1;b=x=y" sets a to "1"
				// and b to "x=y", both trimmed.
				String[] propertyAndValues = property.split("=", 2);
				connection.set(propertyAndValues[0].trim(), propertyAndValues[1].trim());
			}
		}
	}
}
