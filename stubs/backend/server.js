// Starts Parse Server on the loopback address with the cloud code in ./cloud.
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');
const path = require('path');
const config = require('./config');
const { LenientPostgresStorageAdapter } = require('./lenient-postgres-adapter');
const mailAdapter = require('./mail-adapter');

// Uploaded files are kept under ./files (the files adapter works from the current folder).
process.chdir(__dirname);

const dbUri = `postgres://${encodeURIComponent(config.db.user)}:${encodeURIComponent(config.db.password)}` +
  `@${config.db.host}:${config.db.port}/${config.db.name}`;

// The school identity provider's stand-in page: opening it approves that sign-in.
function idpStandIn(req, res, next) {
  const m = /^\/idp-stand-in\/([A-Za-z0-9]+)$/.exec(req.path);
  if (!m) return next();
  fetch(`${config.serverURL}/functions/idpStandInApprove`, {
    method: 'POST',
    headers: {
      'X-Parse-Application-Id': config.appId,
      'X-Parse-Master-Key': config.masterKey,
      'Content-Type': 'application/json',
    },
    body: JSON.stringify({ loginSessionId: m[1] }),
  })
    .then((r) => r.json())
    .then((body) => {
      res.type('html').send(body.result
        ? '<html><body><p>Signed in. Go back to the app.</p></body></html>'
        : '<html><body><p>This sign-in is not waiting for approval.</p></body></html>');
    })
    .catch(next);
}

async function main() {
  await ParseServer.startApp({
    middleware: idpStandIn,
    databaseAdapter: new LenientPostgresStorageAdapter({ uri: dbUri }),
    appId: config.appId,
    masterKey: config.masterKey,
    masterKeyIps: ['127.0.0.1', '::1', '::ffff:127.0.0.1'],
    serverURL: config.serverURL,
    publicServerURL: config.serverURL,
    host: config.host,
    port: config.port,
    mountPath: config.mountPath,
    cloud: path.join(__dirname, 'cloud', 'main.js'),
    filesAdapter: new FSFilesAdapter(),
    // Password reset mails are written to the log (mail-adapter.js).
    appName: 'Preschool app',
    emailAdapter: mailAdapter,
    // The app saves objects of classes that do not exist yet on a fresh database.
    allowClientClassCreation: true,
    // The app reads other users (staff, guardians) through queries and includes.
    enforcePrivateUsers: false,
    encodeParseObjectInCloudFunction: true,
    // Sessions of the stand-in do not expire during a try.
    expireInactiveSessions: false,
    sessionLength: 60 * 60 * 24 * 365,
    logLevel: process.env.BACKEND_LOG_LEVEL || 'info',
    // Parse Server's own log files go beside the pid and console log.
    logsFolder: path.join(__dirname, 'run', 'logs'),
    silent: false,
  });
  console.log(`backend stand-in listening on ${config.serverURL}`);
}

main().catch((e) => {
  console.error(e);
  process.exit(1);
});
