// Parse Server's PostgreSQL adapter, with one difference: a query that names a column the class
// does not have yet is answered as if every row held no value there (as Parse Server on MongoDB
// answers it), instead of failing with 'column does not exist'. The app queries columns such as
// archive_state before any row has them.
const { PostgresStorageAdapter } = require('parse-server/lib/Adapters/Storage/Postgres/PostgresStorageAdapter');

const TRUE = Symbol('true');
const FALSE = Symbol('false');
const BUILT_IN = new Set(['objectId', 'createdAt', 'updatedAt', 'ACL']);

function isMissing(schema, key) {
  if (key.startsWith('$') || key.startsWith('_') || BUILT_IN.has(key)) return false;
  const root = key.split('.')[0];
  return !(schema && schema.fields && schema.fields[root]);
}

// The value of a constraint on a field that holds nothing in every row.
function constraintOnNull(c) {
  if (c === null || c === undefined) return TRUE;
  if (typeof c !== 'object' || Array.isArray(c) || c.__type) return FALSE;
  const ops = Object.keys(c);
  if (!ops.length) return FALSE;
  for (const op of ops) {
    const v = c[op];
    let ok;
    switch (op) {
      case '$exists': ok = !v; break;
      case '$ne': ok = v !== null && v !== undefined; break;
      case '$eq': ok = v === null || v === undefined; break;
      case '$in': ok = Array.isArray(v) && v.some((x) => x === null); break;
      case '$nin': ok = !(Array.isArray(v) && v.some((x) => x === null)); break;
      case '$notInQuery':
      case '$dontSelect': ok = true; break;
      case '$options': ok = true; break;
      default: ok = false;
    }
    if (!ok) return FALSE;
  }
  return TRUE;
}

// Returns a rewritten where object, or FALSE when no row can match.
function rewrite(schema, where) {
  if (!where || typeof where !== 'object') return where;
  const out = {};
  for (const key of Object.keys(where)) {
    const v = where[key];
    if (key === '$or') {
      const subs = [];
      let anyTrue = false;
      for (const s of v) {
        const r = rewrite(schema, s);
        if (r === FALSE) continue;
        if (Object.keys(r).length === 0) anyTrue = true;
        subs.push(r);
      }
      if (anyTrue) continue;
      if (!subs.length) return FALSE;
      out.$or = subs;
    } else if (key === '$and') {
      const subs = [];
      for (const s of v) {
        const r = rewrite(schema, s);
        if (r === FALSE) return FALSE;
        if (Object.keys(r).length) subs.push(r);
      }
      if (subs.length) out.$and = subs;
    } else if (key === '$nor') {
      const subs = [];
      for (const s of v) {
        const r = rewrite(schema, s);
        if (r === FALSE) continue;
        if (Object.keys(r).length === 0) return FALSE;
        subs.push(r);
      }
      if (subs.length) out.$nor = subs;
    } else if (isMissing(schema, key)) {
      if (constraintOnNull(v) === FALSE) return FALSE;
    } else {
      out[key] = v;
    }
  }
  return out;
}

function rewriteSort(schema, sort) {
  if (!sort) return sort;
  const out = {};
  Object.keys(sort).forEach((k) => {
    if (!isMissing(schema, k.replace(/^-/, ''))) out[k] = sort[k];
  });
  return out;
}

// Removing a value from a column that does not exist yet changes nothing: drop such operations.
function rewriteUpdate(schema, update) {
  if (!update) return update;
  const out = {};
  Object.keys(update).forEach((k) => {
    const v = update[k];
    if (v && v.__op === 'Delete' && isMissing(schema, k)) return;
    out[k] = v;
  });
  return out;
}

class LenientPostgresStorageAdapter extends PostgresStorageAdapter {
  async find(className, schema, query, options = {}) {
    const where = rewrite(schema, query);
    if (where === FALSE) return [];
    return super.find(className, schema, where, Object.assign({}, options, { sort: rewriteSort(schema, options.sort) }));
  }

  async count(className, schema, query, ...rest) {
    const where = rewrite(schema, query);
    if (where === FALSE) return 0;
    return super.count(className, schema, where, ...rest);
  }

  async distinct(className, schema, query, fieldName) {
    const where = rewrite(schema, query);
    if (where === FALSE || isMissing(schema, fieldName)) return [];
    return super.distinct(className, schema, where, fieldName);
  }

  async deleteObjectsByQuery(className, schema, query, ...rest) {
    const where = rewrite(schema, query);
    if (where === FALSE) {
      const Parse = require('parse/node').Parse;
      throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'Object not found.');
    }
    return super.deleteObjectsByQuery(className, schema, where, ...rest);
  }

  async createObject(className, schema, object, ...rest) {
    const clean = {};
    Object.keys(object).forEach((k) => {
      // A value that is not there (undefined, or removed before the first save) adds no column.
      if (object[k] === undefined || (object[k] && object[k].__op === 'Delete')) return;
      clean[k] = object[k];
    });
    return super.createObject(className, schema, clean, ...rest);
  }

  async upsertOneObject(className, schema, query, update, ...rest) {
    return super.upsertOneObject(className, schema, query, rewriteUpdate(schema, update), ...rest);
  }

  async updateObjectsByQuery(className, schema, query, update, ...rest) {
    const where = rewrite(schema, query);
    if (where === FALSE) return [];
    return super.updateObjectsByQuery(className, schema, where, rewriteUpdate(schema, update), ...rest);
  }

  async findOneAndUpdate(className, schema, query, update, ...rest) {
    const where = rewrite(schema, query);
    if (where === FALSE) return undefined;
    return super.findOneAndUpdate(className, schema, where, rewriteUpdate(schema, update), ...rest);
  }
}

module.exports = { LenientPostgresStorageAdapter, rewrite };
