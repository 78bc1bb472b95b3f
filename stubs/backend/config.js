// Local settings of the backend stand-in. None of these are the maker's: they are plain values
// for a server that listens on the loopback address only. Each can be overridden by the
// environment variable named beside it.
const port = parseInt(process.env.BACKEND_PORT || '1337', 10);
const host = process.env.BACKEND_HOST || '127.0.0.1';
const mountPath = '/parse';

module.exports = {
  port,
  host,
  mountPath,
  appId: process.env.BACKEND_APP_ID || 'local-app-id',
  masterKey: process.env.BACKEND_MASTER_KEY || 'local-master-key',
  serverURL: `http://${host}:${port}${mountPath}`,
  db: {
    host: process.env.BACKEND_DB_HOST || '127.0.0.1',
    port: parseInt(process.env.BACKEND_DB_PORT || '5432', 10),
    name: process.env.BACKEND_DB_NAME || 'app_backend',
    user: process.env.BACKEND_DB_USER || 'app_backend',
    password: process.env.BACKEND_DB_PASSWORD || 'app_backend',
  },
};
