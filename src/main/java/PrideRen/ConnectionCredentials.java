package PrideRen;

/**
 * Common code to configure connection credentials.
 */
public class ConnectionCredentials {
	/**
	 * Job properties copied under the same name when non-empty. The credential handling below then
	 * sets some of them again or under other names.
	 */
	private static final String[] propertyNames = { "AccessKey", "SecretKey", "Region", "RoleARN", "MfaSerialNumber", "MfaToken", "TemporaryTokenDuration", "UseEC2Roles", "PageSize", "Timeout", "Location"};
	public static final String accessKeyKey = "_accesskey";
	public static final String secretKeyKey = "_secretkey";
	public static final String sessionTokenKey = "_sessiontoken";
	public static final String expiresKey = "_expires";
	/**
	 * Only fetchEc2Credentials synchronizes on this. Role and SSO refreshes run without a lock.
	 */
	static Object lock = new Object();  // used as a lock for loading EC2 credentials
	
	/**
	 * Fills the connection's credential properties from the job. EC2 roles take precedence over
	 * keys. Otherwise AccessKey and SecretKey are required, and temporary credentials are fetched
	 * when SSOProperties, RoleARN, or both an MFA serial number and token are set.
	 */
	public static void resolveCredentials(StepContext context, ColumnInfo connection, JobContext job) throws SchemaException {
		ConnectionSettings.apply(connection, job);

		for (String property : propertyNames) {
			copyProperty(job, connection, property);
		}

        // EC2 Roles, if applicable
        if(job.getBoolean("UseEC2Roles", false)) {
        	connection.setProperty("Ec2Credentials", "true");
        	fetchEc2Credentials(context, job, connection);
        } else {

			// AccessKey
			if (FileUtil.isNullOrEmpty(job.getProperty("AccessKey"))) {
				throw ErrorHelper.create("Connection Exception",
						"An Access Key must be specified.", new Object[0]);
			}
			connection.setProperty("AccessKey", job.getProperty("AccessKey"));
	
			// SecretKey
			if (FileUtil.isNullOrEmpty(job.getProperty("SecretKey"))) {
				throw ErrorHelper.create("Connection Exception",
						"A Secret Key must be specified.", new Object[0]);
			}
			connection.setProperty("SecretKey", job.getProperty("SecretKey"));
	
			// MfaSerial
			if (!FileUtil.isNullOrEmpty(job.getProperty("MfaSerialNumber"))) {
				// The job's MfaSerialNumber is stored on the connection as MfaSerial.
				connection.setProperty("MfaSerial", job.getProperty("MfaSerialNumber"));
			}
	
			// MfaToken
			if (!FileUtil.isNullOrEmpty(job.getProperty("MfaToken"))) {
				connection.setProperty("MfaToken", job.getProperty("MfaToken"));
			}
	
			// Duration
			if (!FileUtil.isNullOrEmpty(job.getProperty("TemporaryTokenDuration"))) {
				// The job's TemporaryTokenDuration is stored on the connection as Duration.
				connection.setProperty("Duration", job.getProperty("TemporaryTokenDuration"));
			}
	
			// Role Arn
			if (!FileUtil.isNullOrEmpty(job.getProperty("SSOProperties"))) {
				if (FileUtil.isNullOrEmpty("RoleARN")) {
					throw ErrorHelper.create("",
							"Please enter RoleArn in order to complete the SSO login.",
							new Object[0]);
				}
				if (FileUtil.isNullOrEmpty("PrincipalARN")) {
					throw ErrorHelper.create("",
							"Please enter PrincipalArn in order to complete the SSO login.",
							new Object[0]);
				}
				connection.setProperty("RoleArn", job.getProperty("RoleARN"));
				connection.setProperty("TemporaryCredentials", "true");
	
				// SSO
				fetchSsoCredentials(context, job, connection);
			} else if (!FileUtil.isNullOrEmpty(job.getProperty("RoleARN")) || (!FileUtil.isNullOrEmpty(job.getProperty("MfaSerialNumber")) && !FileUtil.isNullOrEmpty(job.getProperty("MfaToken")))) {
				connection.setProperty("RoleArn", job.getProperty("RoleARN"));
				connection.setProperty("TemporaryCredentials", "true");
	
				// Role Arn and MFA
				fetchRoleCredentials(context, job, connection);
			}
        }
	}

	/**
	 * Copies under the same name. Null or empty job values are skipped, so the connection keeps
	 * whatever it already had.
	 */
	private static void copyProperty(PropertySource job, ColumnInfo connection, String property) throws SchemaException {
		copyPropertyAs(job, connection, property, property);
	}

	private static void copyPropertyAs(PropertySource job, ColumnInfo connection, String property, String connectionProperty) throws SchemaException {
		if (!FileUtil.isNullOrEmpty(job.getProperty(property))) {
			connection.setProperty(connectionProperty, job.getProperty(property));
		}
	}

	/**
	 * Cached credentials live in job properties under the underscore keys, so every connection
	 * resolved from the same job shares them.
	 */
	private static void fetchEc2Credentials(StepContext context, JobContext job, ColumnInfo connection) throws SchemaException {
		// Request new credentials only when the cached ones are missing or about to expire
        if (credentialsExpiring(job)) {
			// The outer test avoids the lock while cached credentials are still valid. The inner
			// test stops a thread that waited for the lock from refreshing again.
			synchronized (lock) {
				if (credentialsExpiring(job)) {	// In case credentials had been refreshed when acquiring the lock
					// Disable httpkeepalive for acquiring EC2 role credentials.
					String useHttpKeepAlive = connection.getProperty("usehttpkeepalive");
					// Keep-alive is forced off only for the EC2 credentials step. It is restored
					// only when it had a non-empty value before, so an unset value stays "false".
					connection.setProperty("usehttpkeepalive", "false");
					ColumnInfo[] ret = context.runStep(new Ec2CredentialsStep(), connection);
					if(!FileUtil.isNullOrEmpty(useHttpKeepAlive))
						connection.setProperty("usehttpkeepalive", useHttpKeepAlive);

					if (ret.length > 0 && !FileUtil.isNullOrEmpty(ret[0].getProperty("Token"))){
						job.setProperty(accessKeyKey, ret[0].getProperty("accesskeyid"));
						job.setProperty(secretKeyKey, ret[0].getProperty("secretaccesskey"));
						job.setProperty(sessionTokenKey, ret[0].getProperty("token"));
						job.setProperty(expiresKey, ret[0].getProperty("expiration"));
					} else {
						throw ErrorHelper.create("500", ErrorHelper.translate("Unable to get Amazon EC2 credentials. Please make sure a Role is configured."), new Object[0]);
					}
				}

			}
		}

		// Runs whether or not a refresh happened, so the connection always gets the job's cached
		// credentials.
		connection.setProperty("AccessKey", job.getProperty(accessKeyKey));
		connection.setProperty("SecretKey", job.getProperty(secretKeyKey));
		connection.setProperty("SecurityToken", job.getProperty(sessionTokenKey));
	}
	
	/**
	 * Uses SessionTokenStep by default, or AssumeRoleStep when RoleARN is set. Results are cached
	 * in the job under the underscore keys.
	 */
	public static void fetchRoleCredentials(StepContext context, JobContext job, ColumnInfo connection) throws SchemaException {
		// Request new credentials only when the cached ones are missing or about to expire
		boolean credentialsExpiring = credentialsExpiring(job);

		StepInterface getRoleStep = new SessionTokenStep();
		// Use the role step when a role ARN is configured
		if (!FileUtil.isNullOrEmpty(job.getProperty("RoleARN"))) {
			getRoleStep = new AssumeRoleStep();
		}

		if (credentialsExpiring) {
			// Once credentials have been cached, expiry with an MFA token configured is not
			// refreshed automatically. The user is asked for a new token instead of the configured
			// one being sent again.
			if (!FileUtil.isNullOrEmpty(job.getProperty(accessKeyKey)) && !FileUtil.isNullOrEmpty(job.getProperty("MfaToken"))) {
				throw ErrorHelper.create("500", ErrorHelper.translate("Temporary credentials have expired. Please enter a new MFA token."), new Object[0]);
			}
			ColumnInfo[] ret = context.runStep(getRoleStep, connection);
			// An empty result from the step is an error. Nothing in the job cache changes in that
			// case.
			if(ret.length > 0){
				job.setProperty(accessKeyKey, ret[0].getProperty("accesskeyid"));
				job.setProperty(secretKeyKey, ret[0].getProperty("secretaccesskey"));
				job.setProperty(sessionTokenKey, ret[0].getProperty("sessiontoken"));
				job.setProperty(expiresKey, ret[0].getProperty("expiration"));
			} else {
				throw ErrorHelper.create("500", ErrorHelper.translate("Unable to retrieve temporary credentials with Role: [{0}]."), new Object[] {job.getProperty("RoleARN")});
			}
		}

		connection.setProperty("AccessKey", job.getProperty(accessKeyKey));
		connection.setProperty("SecretKey", job.getProperty(secretKeyKey));
		connection.setProperty("SecurityToken", job.getProperty(sessionTokenKey));
	}

	/**
	 * SSO is two steps: SsoLoginStep yields a SAML assertion, and SamlRoleStep exchanges it for
	 * role credentials.
	 */
	private static void fetchSsoCredentials(StepContext context, JobContext job, ColumnInfo connection) throws SchemaException {
		// Request new credentials only when the cached ones are missing or about to expire
		if (credentialsExpiring(job)) {
			// SSOProperties is split into connection properties before login, e.g. "a=1;b=2" sets
			// a and b.
			applySettings(connection.getProperty("SSOProperties"), connection);

			// Authenticate
			ColumnInfo[] ret = context.runStep(new SsoLoginStep(), connection);

			// The role step reads the assertion from the connection, so this must be set before it
			// runs.
			connection.setProperty("SamlAssertion", ret[0].getProperty("SamlAssertion"));

			// Request role
			ret = context.runStep(new SamlRoleStep(), connection);
			if(ret.length > 0){
				job.setProperty(accessKeyKey, ret[0].getProperty("accesskeyid"));
				job.setProperty(secretKeyKey, ret[0].getProperty("secretaccesskey"));
				job.setProperty(sessionTokenKey, ret[0].getProperty("sessiontoken"));
				job.setProperty(expiresKey, ret[0].getProperty("expiration"));
			} else {
				throw ErrorHelper.create("500", ErrorHelper.translate("Unable to retrieve temporary credentials with Role: [{0}]."), new Object[] {job.getProperty("RoleARN")});
			}
		}

		connection.setProperty("AccessKey", job.getProperty(accessKeyKey));
		connection.setProperty("SecretKey", job.getProperty(secretKeyKey));
		connection.setProperty("SecurityToken", job.getProperty(sessionTokenKey));
	}

	/**
	 * True when no expiry is cached, or when expiry minus now, as DateValue.getTime values, is
	 * below 120. A difference of 119 counts as expiring; 120 does not.
	 */
	private static boolean credentialsExpiring(JobContext job) throws SchemaException {
		boolean credentialsExpiring = false;
		
		// Credentials count as expiring when none are cached or less than 120 remain before expiry
		if (!FileUtil.isNullOrEmpty(job.getProperty(expiresKey))) {
			DateValue expires = DateValue.parse(job.getProperty(expiresKey), "yyyy-MM-dd'T'HH:mm:ssZ");
			DateValue now = DateValue.now();
			if (expires.getTime() - now.getTime() < 120) {
				credentialsExpiring = true;
			}
		} else {
			credentialsExpiring = true;
		}
		
		return credentialsExpiring;
	}

	/**
	 * Settings are "name=value" pairs separated by ";". A null split result sets nothing.
	 */
	private static void applySettings(String settings, ColumnInfo connection) throws SchemaException {
		String[] props = FileUtil.split(settings, ";");

		if (props != null) {
			for (String property : props) {
				String[] propertyAndValues = FileUtil.split(property, "=");
				connection.setProperty(propertyAndValues[0], propertyAndValues[1]);
			}
		}
	}
}
